-- Sample pages for the API stand-in (stubs/api_server.py) and the tests: one of each kind
-- that the app's lists and PageObject.redirect tell apart. Icons and pictures are solid-colour
-- PNGs, the PDF a plain file of two pages.
CREATE TABLE pages (
    id INTEGER PRIMARY KEY,
    parent_page_id INTEGER NOT NULL,
    title TEXT NOT NULL,
    content TEXT NOT NULL DEFAULT '',
    page_order INTEGER NOT NULL DEFAULT 0,
    type TEXT NOT NULL DEFAULT '',
    app TEXT NOT NULL DEFAULT '',
    icon TEXT NOT NULL DEFAULT '',
    `group` INTEGER NOT NULL DEFAULT 0,
    color TEXT NOT NULL DEFAULT ''
);

INSERT INTO pages (id, parent_page_id, title, content, page_order, type, app, icon, `group`, color) VALUES
(1, 0, 'Střešní tašky', '', 1, '', '', 'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mM4pqFBEmIY1TCqYfhqAABqBhYQ0lurNwAAAABJRU5ErkJggg==', 0, '#C62828'),
(2, 0, 'Příslušenství', '', 2, '', '', 'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mMQTT1AEmIY1TCqYfhqAABEMDoQhp4czQAAAABJRU5ErkJggg==', 1, '#1565C0'),
(3, 0, 'Realizace', 'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mP4WsNAEmIY1TCqYfhqAAAhOnEQPNH8fAAAAABJRU5ErkJggg==', 3, 'image', '', 'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPQqzUiCTGMahjVMHw1AAB63t0BySdljwAAAABJRU5ErkJggg==', 0, '#2E7D32'),
(5, 0, 'Kalkulačky', '', 5, '', 'calculator', '', 0, '#6A1B9A'),
(11, 1, 'Betonové tašky', '<h1>Betonové tašky</h1><p>Odolné a cenově dostupné.</p>', 1, 'html', '', '', 0, ''),
(12, 1, 'Keramické tašky', '<h1>Keramické tašky</h1><p>Pálené z přírodní hlíny.</p>', 2, 'html', '', '', 0, ''),
(13, 1, 'Technický list', 'data:application/pdf;base64,JVBERi0xLjQKMSAwIG9iago8PCAvVHlwZSAvQ2F0YWxvZyAvUGFnZXMgMiAwIFIgPj4KZW5kb2JqCjIgMCBvYmoKPDwgL1R5cGUgL1BhZ2VzIC9LaWRzIFszIDAgUiA0IDAgUl0gL0NvdW50IDIgPj4KZW5kb2JqCjMgMCBvYmoKPDwgL1R5cGUgL1BhZ2UgL1BhcmVudCAyIDAgUiAvTWVkaWFCb3ggWzAgMCAyMTAgMjk3XSAvQ29udGVudHMgNSAwIFIgPj4KZW5kb2JqCjQgMCBvYmoKPDwgL1R5cGUgL1BhZ2UgL1BhcmVudCAyIDAgUiAvTWVkaWFCb3ggWzAgMCAyMTAgMjk3XSAvQ29udGVudHMgNiAwIFIgPj4KZW5kb2JqCjUgMCBvYmoKPDwgL0xlbmd0aCAzMyA+PgpzdHJlYW0KMC44IDAuMiAwLjIgcmcgMjAgMjAgMTcwIDI1NyByZSBmCmVuZHN0cmVhbQplbmRvYmoKNiAwIG9iago8PCAvTGVuZ3RoIDMzID4+CnN0cmVhbQowLjIgMC40IDAuOCByZyAyMCAyMCAxNzAgMjU3IHJlIGYKZW5kc3RyZWFtCmVuZG9iagp4cmVmCjAgNwowMDAwMDAwMDAwIDY1NTM1IGYgCjAwMDAwMDAwMDkgMDAwMDAgbiAKMDAwMDAwMDA1OCAwMDAwMCBuIAowMDAwMDAwMTIxIDAwMDAwIG4gCjAwMDAwMDAyMDggMDAwMDAgbiAKMDAwMDAwMDI5NSAwMDAwMCBuIAowMDAwMDAwMzc4IDAwMDAwIG4gCnRyYWlsZXIKPDwgL1NpemUgNyAvUm9vdCAxIDAgUiA+PgpzdGFydHhyZWYKNDYxCiUlRU9GCg==', 3, 'pdf', '', 'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mM4pqFBEmIY1TCqYfhqAABqBhYQ0lurNwAAAABJRU5ErkJggg==', 0, ''),
(21, 2, 'Větrání', '', 1, '', '', '', 0, ''),
(22, 2, 'Odvodnění', '', 2, '', '', '', 0, ''),
(211, 21, 'Větrací pás hřebene', '<p>Odvětrání hřebene a nároží.</p>', 1, 'html', '', '', 0, ''),
(212, 21, 'Větrací taška', '<p>Odvětrání plochy střechy.</p>', 2, 'html', '', '', 0, ''),
(221, 22, 'Okapové žlaby', '<p>Žlaby a svody.</p>', 1, 'html', '', '', 0, ''),
(222, 22, 'Video: montáž žlabu', 'https://www.youtube.com/watch?v=example', 2, 'youtube', '', '', 0, ''),
(31, 3, 'Rodinný dům', '<p>Sedlová střecha s keramickou taškou.</p>', 1, 'html', '', '', 0, '');

-- The contact page links the other kinds of content, the technical sheet's PDF among them.
INSERT INTO pages (id, parent_page_id, title, content, page_order, type, app, icon, `group`, color)
SELECT 4, 0, 'Kontakty', '<h1>Kontakty</h1>'
    || '<p><a href="//page_11/">Betonové tašky</a></p>'
    || '<p><a href="mailto:info@example.cz">info@example.cz</a></p>'
    || '<p><a href="tel:+420123456789">+420 123 456 789</a></p>'
    || '<p><a href="' || content || '">Technický list (PDF)</a></p>',
    4, 'html', '', 'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mP4WsNAEmIY1TCqYfhqAAAhOnEQPNH8fAAAAABJRU5ErkJggg==', 0, '#F57C00'
FROM pages WHERE id = 13;
