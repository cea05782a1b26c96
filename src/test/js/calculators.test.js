// Runs each calculator page's form, as read from its HTML, through calc.js with a minimal document.
const test = require('node:test');
const assert = require('node:assert');
const fs = require('node:fs');
const path = require('node:path');

const folder = path.join(__dirname, '../../main/assets/calculators');
const {run} = require(path.join(folder, 'calc.js'));

// Fills the page's fields (its defaults, then the given values), presses its button and returns
// the result shown and the alerts.
function calculate(id, values) {
    const html = fs.readFileSync(path.join(folder, `calculator_${id}.html`), 'utf8');
    const inputs = [...html.matchAll(/<label>(.*?) <input id="(\w+)" value="([^"]*)"/g)].map(m => ({
        id: m[2], value: m[2] in values ? values[m[2]] : m[3], parentNode: {textContent: m[1]}
    }));
    const result = {innerHTML: ''};
    const alerts = [];
    global.document = {querySelectorAll: () => inputs, getElementById: () => result};
    global.alert = message => alerts.push(message);
    run(html.match(/run\('(\w+)'\)/)[1]);
    return {shown: result.innerHTML, alerts};
}

test('structural width: whole tiles across the roof and the width they cover', () => {
    assert.deepStrictEqual(calculate(1, {roof: '10.2'}), {shown: 'Počet tašek v řadě: 34<br>Konstrukční šíře: 10200 mm', alerts: []});
    assert.strictEqual(calculate(1, {roof: '10.25'}).shown, 'Počet tašek v řadě: 35<br>Konstrukční šíře: 10500 mm');
    assert.strictEqual(calculate(3, {roof: '8,6'}).shown, 'Počet tašek v řadě: 40<br>Konstrukční šíře: 8600 mm');
});

test('structural length: fewest equal gauges within the range', () => {
    assert.strictEqual(calculate(2, {rafter: '6.5'}).shown, 'Počet řad tašek: 19<br>Laťová vzdálenost: 338,3 mm');
    assert.strictEqual(calculate(4, {rafter: '5'}).shown, 'Počet řad tašek: 15<br>Laťová vzdálenost: 330,7 mm');
});

test('no gauge within the range gives an alert', () => {
    const {shown, alerts} = calculate(4, {rafter: '5', min: '340'});
    assert.strictEqual(shown, '');
    assert.match(alerts[0], /nelze/);
});

test('an empty field gives an alert naming it', () => {
    assert.deepStrictEqual(calculate(1, {}), {shown: '', alerts: ['Zadejte kladné číslo do pole „Šířka střechy (m)“.']});
});
