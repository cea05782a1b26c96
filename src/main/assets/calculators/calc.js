// Arithmetic of the roof-tile calculators. Each calculator_N.html page has a field for each figure
// and calls run('width') or run('length'); a missing or wrong figure shows an alert().
var Calc = {
    // Tiles across a roof of the given width (m) for a tile of the given cover width (mm), and the
    // structural width that those whole tiles cover (mm).
    width: function (roof, cover) {
        var tiles = Math.ceil(Math.round(roof * 1000 / cover * 1e6) / 1e6);
        return {tiles: tiles, width: tiles * cover};
    },

    // The rafter length (m) less the eaves and ridge allowances (mm), divided into the fewest equal
    // batten gauges of at most max (mm): rows of tiles (one more than gauges) and the gauge. Null
    // when those gauges would be shorter than min (mm).
    length: function (rafter, eaves, ridge, min, max) {
        var span = rafter * 1000 - eaves - ridge;
        var gauges = Math.ceil(Math.round(span / max * 1e6) / 1e6);
        if (span <= 0 || span / gauges < min) {
            return null;
        }
        return {rows: gauges + 1, gauge: Math.round(span / gauges * 10) / 10};
    }
};

function czech(number) {
    return String(number).replace('.', ',');
}

function run(kind) {
    var inputs = document.querySelectorAll('input');
    var v = {};
    for (var i = 0; i < inputs.length; i++) {
        var text = inputs[i].value.trim().replace(',', '.');
        v[inputs[i].id] = Number(text);
        if (text === '' || !(v[inputs[i].id] > 0)) {
            alert('Zadejte kladné číslo do pole „' + inputs[i].parentNode.textContent.trim() + '“.');
            return;
        }
    }
    var html;
    if (kind === 'width') {
        var w = Calc.width(v.roof, v.cover);
        html = 'Počet tašek v řadě: ' + w.tiles + '<br>Konstrukční šíře: ' + czech(w.width) + ' mm';
    } else {
        var l = Calc.length(v.rafter, v.eaves, v.ridge, v.min, v.max);
        if (l === null) {
            alert('Pro zadané hodnoty nelze latě rozdělit v povoleném rozmezí laťování.');
            return;
        }
        html = 'Počet řad tašek: ' + l.rows + '<br>Laťová vzdálenost: ' + czech(l.gauge) + ' mm';
    }
    document.getElementById('result').innerHTML = html;
}

if (typeof module === 'object') {
    module.exports = {Calc: Calc, run: run};
}
